package unnamed;

import bridavia.imagensbomdia.presentation.auth.AuthViewModel;

import java.io.IOException;

/** Signs in to the image server, keeps the token and posts it, or null on failure. */
public final class TokenFetchTask implements Runnable {

    public final AuthViewModel viewModel;

    public TokenFetchTask(AuthViewModel viewModel, int kind) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        try {
            String token = viewModel.dataSource.fetchToken();
            viewModel.token = token;
            viewModel.tokenState.postValue(token);
        } catch (IOException e) {
            viewModel.tokenState.postValue(null);
        }
    }
}
