package com.melvavik.demo.datasource;

import com.melvavik.core.models.configuration.settings.menu.Menu;
import com.melvavik.demo.core.MidrangeApp;
import com.melvavik.demo.utils.interfaces.OnFailure;
import com.melvavik.demo.utils.interfaces.OnSuccess;

/**
 * Fetches the menu and keeps it in MidrangeApp. The callbacks run on a background thread.
 */
public class MenuDataSource {
    public void getMenu(OnSuccess success, OnFailure failure) {
        BaseDataSource.<Menu>call("GET", "menu", null, Menu.class).subscribe(menu -> {
            MidrangeApp.getInstance().setMenu(menu);
            success.onSuccess(menu);
        }, error -> failure.onFailure(String.valueOf(error.getMessage())));
    }
}
