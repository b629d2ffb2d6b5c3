package com.torritor.sy.sdk.core.web.login;

import androidx.fragment.app.Fragment;

/**
 * 登录界面（不在本工程内）
 */
public class LoginFragment extends Fragment {
}
