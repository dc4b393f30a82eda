package core;

import android.view.View;

public final class ViewIds {

    private ViewIds() {
    }

    public static int generateId() {
        return View.generateViewId();
    }
}
