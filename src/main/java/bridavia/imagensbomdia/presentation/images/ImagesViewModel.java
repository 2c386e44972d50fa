/*
 * Holds the data source and a list of named items, and publishes the item matching a requested
 * name through liveData. liveData starts null and must be assigned before selectItemByName is
 * called.
 */
package bridavia.imagensbomdia.presentation.images;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;

import unnamed.AppDataSource;
import unnamed.ObservableValue;
import unnamed.NamedItem;

public class ImagesViewModel extends AndroidViewModel {
    public final AppDataSource dataSource;

    public final ArrayList<NamedItem> items;
    public String lastQuery;
    public ObservableValue liveData;

    public ImagesViewModel(Application application) {
        super(application);
        this.dataSource = new AppDataSource(application, 4);
        this.items = new ArrayList<>();
        this.liveData = null;
    }

    /**
     * Publishes null for a null name or when nothing matches, otherwise the first item whose name
     * matches ignoring case. setValue is used only on the main looper and postValue is used from
     * any other thread.
     */
    public final void selectItemByName(String name) {
        if (name == null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.setValue(null);
            } else {
                liveData.postValue(null);
            }

            return;
        }

        NamedItem resultadoSearch = null;

        for (NamedItem item: items) {
            if (item.name.equalsIgnoreCase(name)) {
                resultadoSearch = item;
                break;
            }
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(resultadoSearch);
        } else {
            liveData.postValue(resultadoSearch);
        }
    }
}
