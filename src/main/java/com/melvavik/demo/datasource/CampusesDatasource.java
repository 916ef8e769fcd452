/*
 * Requests the campuses as a list decoded with a type token and hands it to success, or the
 * error's message to failure.
 */
package com.melvavik.demo.datasource;

import com.google.gson.reflect.TypeToken;
import com.melvavik.demo.models.CampusNew;
import com.melvavik.demo.utils.interfaces.OnFailure;
import com.melvavik.demo.utils.interfaces.OnSuccess;

import java.util.List;

/**
 * Fetches the list of campuses. The callbacks run on a background thread.
 */
public class CampusesDatasource {
    public void getAll(OnSuccess success, OnFailure failure) {
        // A null error message reaches failure as the text "null".
        BaseDataSource.<List<CampusNew>>call("GET", "campuses", null, new TypeToken<List<CampusNew>>() {}.getType())
                .subscribe(success::onSuccess, error -> failure.onFailure(String.valueOf(error.getMessage())));
    }
}
