package com.talvetra.wowo.view.scan;

/**
 * What the home camera is doing: recognising people (SCAN), celebrity look-alike (STAR, SCAN_STAR,
 * STAR_ALBUM), AR masks and filters (AR_FILTER), couple likeness (COUPLES_LIKE), waiting for more
 * faces (MORE), or nothing (NORMAL, while a panel covers the camera).
 * The code sent with a face request asks for the kind of answer the mode shows, as the answer's
 * face.respose.type tells them apart: 0 people, 1 look-alike stars, 2 both.
 */
public enum ScanMode {
    NORMAL(0),
    SCAN(0),
    MORE(0),
    STAR(1),
    SCAN_STAR(2),
    STAR_ALBUM(1),
    AR_FILTER(0),
    COUPLES_LIKE(0);

    private final int code;

    ScanMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
