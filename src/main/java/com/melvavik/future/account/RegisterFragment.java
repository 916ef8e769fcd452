/*
 * Reads name, e-mail and password when the register button is tapped and posts them to the
 * backend. The UserInfo that comes back supplies the token and the stored account. The session is
 * then marked logged in and the info is posted on the EventBus. A failure shows a toast and
 * changes no state.
 */
package com.melvavik.future.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dccintl_mobile_app.R;
import com.melvavik.core.models.UserInfo;
import com.melvavik.demo.datasource.BaseDataSource;
import com.melvavik.demo.utils.AuthUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Name, e-mail and password: registers the account at the backend, logs in with it and posts the
 * new UserInfo on the EventBus.
 */
public class RegisterFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_register, container, false);
        // The root view is passed along so register reads the three fields as they are at tap
        // time.
        view.findViewById(R.id.register_button).setOnClickListener(v -> register(view));
        return view;
    }

    private void register(View view) {
        // The body carries the three values under the keys name, email and password, taken as
        // typed.
        Map<String, String> body = new HashMap<>();
        body.put("name", ((TextView) view.findViewById(R.id.register_name)).getText().toString());
        body.put("email", ((TextView) view.findViewById(R.id.register_email)).getText().toString());
        body.put("password", ((TextView) view.findViewById(R.id.register_password)).getText().toString());
        BaseDataSource.<UserInfo>call("POST", "account/register", body, UserInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Token and account are stored before login() sets the flags, so a subscriber
                    // to the post below finds a complete session.
                    AuthUtils.setToken(info.token);
                    AuthUtils.saveUserInfo(info);
                    AuthUtils.login();
                    // Posted on the main thread, after the session is saved.
                    EventBus.getDefault().post(info);
                }, e -> Toast.makeText(view.getContext(), R.string.profile_register_failed, Toast.LENGTH_SHORT).show());
    }
}
