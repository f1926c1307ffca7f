package com.talvetra.wowo.bgm.contract;

import com.talvetra.wowo.bgm.BgmContract;

/**
 * The view side of the personalisation panel, as the fragment implements it.
 */
public interface BgmContractView extends BgmContract.View {
}
