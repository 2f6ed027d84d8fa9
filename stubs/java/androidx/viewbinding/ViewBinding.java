// Stand-in for androidx.viewbinding (not on Maven Central), which the image cropper's screen needs: a binding gives its root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
