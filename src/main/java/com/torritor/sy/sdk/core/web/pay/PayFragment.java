package com.torritor.sy.sdk.core.web.pay;

import androidx.fragment.app.Fragment;

/**
 * 支付界面（不在本工程内）
 */
public class PayFragment extends Fragment {
}
