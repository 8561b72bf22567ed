/*
 * Target class for CodeUtilTest; its methods return 1 and 2, so replaced code is easy to spot.
 */
package com.syrotro.ecp.framework.util;

class CodeSample {

    int first() {
        return 1;
    }

    int second() {
        return 2;
    }
}
