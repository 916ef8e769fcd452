/*
 * Edits the stored account name in a single EditText. Any text that differs from the stored name
 * tells the profile row's holder to switch to save mode. resetChanges restores the stored name and
 * saveUpdates posts the name to the backend. On success it stores the returned UserInfo, returns
 * the holder to normal and posts the info on the EventBus. The holder is optional; every use
 * checks it for null.
 */
package com.melvavik.future.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dccintl_mobile_app.R;
import com.melvavik.core.models.UserInfo;
import com.melvavik.demo.datasource.BaseDataSource;
import com.melvavik.demo.utils.AuthUtils;
import com.melvavik.future.preferences.ProfilePreference;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The stored account's name, editable: a change tells the row's holder (save mode); saving sends
 * it to the backend, stores it and posts the new UserInfo; resetting restores the stored name.
 */
public class ProfileFragment extends Fragment {
    /**
     * Set by the profile row before the fragment is shown; the code works without it but then
     * sends no mode changes.
     */
    private ProfilePreference.ViewHolder mHolder;
    private EditText mName;

    public ProfileFragment setProfilePreferenceHolder(ProfilePreference.ViewHolder holder) {
        mHolder = holder;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is itself the EditText, hence the cast.
        mName = (EditText) inflater.inflate(R.layout.account_profile, container, false);
        mName.setText(AuthUtils.getUsername());
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compared against the stored name on every edit, so typing "Anna" over a stored
                // "Ann" signals a change, while deleting back to "Ann" sends nothing.
                if (mHolder != null && !TextUtils.equals(s, AuthUtils.getUsername())) {
                    mHolder.onUserInfoChanged();
                }
            }
        });
        return mName;
    }

    public void resetChanges() {
        // setText fires the watcher, but the text now equals the stored name, so it sends no
        // change signal.
        mName.setText(AuthUtils.getUsername());
        if (mHolder != null) {
            mHolder.onNormalBack();
        }
    }

    public void saveUpdates() {
        // Only the name is sent; the result arrives on the main thread because of observeOn.
        BaseDataSource.<UserInfo>call("POST", "account/update", Collections.singletonMap("name", mName.getText().toString()), UserInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Stored before the post, so EventBus subscribers that read AuthUtils see the
                    // new name.
                    AuthUtils.saveUserInfo(info);
                    if (mHolder != null) {
                        mHolder.onNormalBack();
                    }
                    EventBus.getDefault().post(info);
                }, e -> Toast.makeText(mName.getContext(), R.string.profile_save_failed, Toast.LENGTH_SHORT).show());
    }
}
