package com.dramerio.fragment.viewinterface;

import com.dramerio.entity.UserBean;

/** The login screen as UserPresenter sees it. */
public interface IUserView {
    void setUserInfo(UserBean userBean);
}
