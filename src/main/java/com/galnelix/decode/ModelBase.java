/*
 * Contract for a screen part hosted by an activity, which passes in its root view and screen width
 * through attach and forwards its lifecycle callbacks.
 */
package com.galnelix.decode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public interface ModelBase {
    public void attach(Activity mParent,View rootView, final int screenWidth);

    public void onCreate(Bundle savedInstanceState);

    public void onResume();

    public void onStop();
    
    public void onDestroy();
}
