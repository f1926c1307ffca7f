package com.talvetra.wowo.view.scan;

/**
 * What the home camera is doing: recognising people (SCAN), celebrity look-alike (STAR, SCAN_STAR,
 * STAR_ALBUM), AR masks and filters (AR_FILTER), couple likeness (COUPLES_LIKE), waiting for more
 * faces (MORE), or nothing (NORMAL, while a panel covers the camera).
 */
public enum ScanMode {
    NORMAL,
    SCAN,
    MORE,
    STAR,
    SCAN_STAR,
    STAR_ALBUM,
    AR_FILTER,
    COUPLES_LIKE
}
