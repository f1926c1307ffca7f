package com.talvetra.wwutil;

import com.dorviria.scan.utils.StreamUtils;

/**
 * Another name of StreamUtils (closeQuietly).
 */
public class IOUtils extends StreamUtils {
}
