/*
 * A configuration step that adds no behaviour to BaseStepFragment.
 */
package com.almerex.smartstove.ui.configuration.steps.fake;

import com.almerex.smartstove.ui.configuration.steps.BaseStepFragment;

public class FakeStep extends BaseStepFragment {
}
