/*
 * Holds decrypted parameter keys and fixed key groups as static constants. They are built once,
 * during static initialization, before any member can be read, so the first access to any field
 * decrypts every string here.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class ReportKeys {

    /**
     * Every single key below is decrypted in declaration order as part of the same class
     * initialization. If any decrypt call throws, the class fails to initialize, and every later
     * access to ReportKeys fails with it.
     */
    public static final String paramKeyV = StringDecryptor.decrypt("");

    public static final String paramKeyP = StringDecryptor.decrypt("");

    public static final String paramKeyT = StringDecryptor.decrypt("");

    public static final String paramKeyUpperM = StringDecryptor.decrypt("");

    public static final String paramKeyUpperN = StringDecryptor.decrypt("");

    public static final String paramKeyN = StringDecryptor.decrypt("");

    public static final String paramKeyO = StringDecryptor.decrypt("");

    public static final String paramKeyZ = StringDecryptor.decrypt("");

    public static final String paramKeyUpperO = StringDecryptor.decrypt("");

    public static final String paramKeyS = StringDecryptor.decrypt("");

    public static final String paramKeyUpperI = StringDecryptor.decrypt("");

    public static final String paramKeyJ = StringDecryptor.decrypt("");

    public static final String paramKeyUpperJ = StringDecryptor.decrypt("");

    public static final String paramKeyK = StringDecryptor.decrypt("");

    public static final String paramKeyUpperK = StringDecryptor.decrypt("");

    public static final String paramKeyG = StringDecryptor.decrypt("");

    public static final String paramKeyL = StringDecryptor.decrypt("");

    public static final String paramKeyUpperL = StringDecryptor.decrypt("");

    public static final String paramKeyR = StringDecryptor.decrypt("");

    public static final String paramKeyH = StringDecryptor.decrypt("");

    public static final String paramKeyC = StringDecryptor.decrypt("");

    public static final String paramKeyUpperE = StringDecryptor.decrypt("");

    public static final String paramKeyUpperF = StringDecryptor.decrypt("");

    public static final String paramKeyUpperH = StringDecryptor.decrypt("");

    public static final String paramKeyF = StringDecryptor.decrypt("");

    public static final String paramKeyB = StringDecryptor.decrypt("");

    public static final String paramKeyUpperB = StringDecryptor.decrypt("");

    public static final String paramKeyD = StringDecryptor.decrypt("");

    public static final String paramKeyUpperD = StringDecryptor.decrypt("");

    public static final String paramKeyX = StringDecryptor.decrypt("");

    public static final String paramKeyW = StringDecryptor.decrypt("");

    public static final String paramKeyUpperA = StringDecryptor.decrypt("");

    /**
     * Five decrypted entries. The reference is final but the array is not, so a write to an
     * element by any caller is seen by every other reader of this group.
     */
    public static final String[] keyGroupOne = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };

    /**
     * Zero-length group, so a loop over it runs no iterations and an index of 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] keyGroupEmpty = new String[]{};

    /**
     * Four decrypted entries, built at the same time as all the other fields.
     */
    public static final String[] keyGroupTwo = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };

    /**
     * Twelve decrypted entries, the largest group; an index must stay in the range 0 to 11.
     */
    public static final String[] keyGroupThree = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };

    /**
     * Four decrypted entries, the same size as keyGroupTwo, with contents fixed by the decrypt
     * results.
     */
    public static final String[] keyGroupFour = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };

    /**
     * Eleven decrypted entries, so valid indexes run from 0 to 10.
     */
    public static final String[] keyGroupFive = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };

    /**
     * Two entries, so only indexes 0 and 1 are valid.
     */
    public static final String[] keyGroupSix = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };

    /**
     * Two decrypted entries, sized like keyGroupSix and keyGroupEight.
     */
    public static final String[] keyGroupSeven = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };

    /**
     * Two entries, the last group, and like the others its elements can still be reassigned.
     */
    public static final String[] keyGroupEight = new String[]{
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
}
