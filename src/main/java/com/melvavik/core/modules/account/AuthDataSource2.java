package com.melvavik.core.modules.account;

import com.melvavik.core.models.UserInfo;
import com.melvavik.demo.datasource.BaseDataSource;
import com.melvavik.demo.utils.AuthUtils;
import com.melvavik.future.core.BaseHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The account at the backend. Without a stored token there is no account to ask for, and the
 * handler gets an empty (invalid) UserInfo.
 */
public class AuthDataSource2 {
    public void info(BaseHandler<UserInfo> handler) {
        Observable<UserInfo> info = AuthUtils.getToken() == null
                ? Observable.just(new UserInfo())
                : BaseDataSource.<UserInfo>call("GET", "account/info", null, UserInfo.class)
                        .doOnNext(AuthUtils::saveUserInfo);
        info.observeOn(AndroidSchedulers.mainThread()).subscribe((Observer<UserInfo>) handler);
    }
}
