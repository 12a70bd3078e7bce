package com.fentedor.medidoctorcbd.ui.base;

/**
 * Base of the secondary screens, which the user leaves with back or the title bar's back button.
 */
public abstract class BaseSwileBackActivity extends BaseActivity {
}
