/*
 * Gives access to the WebView provider's boundary objects: one per WebView, plus a profile store,
 * the statics object and an array of feature names.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/** Reaches the WebView APK's boundary objects. */
public interface WebViewFactory {

    WebViewProviderBoundaryInterface createWebView(WebView view);

    ProfileStoreBoundaryInterface getProfileStore();

    StaticsBoundaryInterface getStatics();

    String[] getFeatureNames();
}
