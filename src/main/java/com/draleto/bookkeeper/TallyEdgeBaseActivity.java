package com.draleto.bookkeeper;

import com.zalvimex.helper.EdgeBaseActivity;

/**
 * Base of the Tally import/export screens: the app's edge-to-edge base under this package's name.
 */
public class TallyEdgeBaseActivity extends EdgeBaseActivity {
}
