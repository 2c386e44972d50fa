/*
 * Opens the images screen for one of four home tiles, picking that tile's display name and code by
 * index.
 */
package unnamed;

import android.view.View;

import bridavia.imagensbomdia.presentation.main.MainActivity;

/** A home tile: 0 Diárias, 1 Bom dia, 2 Boa tarde, 3 Boa noite. */
public final class HomeClickListener implements View.OnClickListener {

    /**
     * NAMES and CODES are parallel, and tile indexes both, so tile must be 0 to 3 or onClick
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] NAMES = {"Diárias", "Bom dia", "Boa tarde", "Boa noite"};
    private static final String[] CODES = {"diarias", "bomdia", "boatarde", "boanoite"};

    public final MainActivity main;
    public final int tile;

    public HomeClickListener(MainActivity main, int tile) {
        this.main = main;
        this.tile = tile;
    }

    @Override
    public final void onClick(View view) {
        // The display name is passed as both the first and the third argument.
        main.openImages(NAMES[tile], CODES[tile], NAMES[tile]);
    }
}
