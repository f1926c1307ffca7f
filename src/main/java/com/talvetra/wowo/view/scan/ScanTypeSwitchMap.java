package com.talvetra.wowo.view.scan;
