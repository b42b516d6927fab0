/*
 * Builds a set of string settings when the class first loads, plus one shared instance whose
 * fields hold strings formed from a common prefix. The static block fills the final config fields
 * and configArray from StringDecryptor.decrypt. It then calls resolvePrefix to choose the prefix,
 * and only after that constructs instance, whose constructor puts that prefix in front of most of
 * its fields. resolvePrefix walks a nested chain of contains checks and returns one of several
 * fixed strings, depending on which group of checks first finds a match. The nested Defaults class
 * runs resolvePrefix a second time during its own initialization and holds a few more strings.
 */
package cn.pelderix.meetoftuhao.constants;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import com.umeng.analytics.a;

/**
 * Holds static and per-instance strings that callers read directly as public fields, usually
 * through instance. The static prefix and the instance fields are not final, so code elsewhere can
 * overwrite them, and such a change is not reflected in values already built from them.
 */
public class AppConstants {
    /**
     * These static finals are blank finals assigned in the static block below, in the same order
     * as declared here. The language requires each one to be assigned exactly once there, so
     * adding a field here without a matching assignment, or assigning one twice, will not compile.
     */
    public static final String configA10;
    public static final String configB;
    public static final String configC;
    public static final String configD;
    public static final String configE;
    public static final String configF;
    public static final String configG;
    public static final String configH;
    public static final String configI;
    public static final String configJ;
    public static final String configK;
    public static final String configL;
    public static final String configM;
    public static final String configN;
    public static final String configO;
    public static final String configP;
    public static final String configQ;
    public static final String configR;
    public static final String configS;
    public static final String configT;
    public static final String configU;
    public static final String configV;
    public static final String configW;
    public static final String configX;
    public static final String configY;
    public static final String configZ;
    /**
     * The configUpper fields are assigned right after configZ in the static block, in the same
     * sequence as these declarations.
     */
    public static final String configUpperA;
    public static final String configUpperB;
    public static final String configUpperC;
    public static final String configUpperH;
    public static final String configUpperI;
    public static final String configUpperJ;
    public static final String configUpperK;
    public static final String configUpperL;
    /**
     * Holds the version code turned into text with String.valueOf; for a code of 42 the field
     * holds "42". This initializer sits above the static block, so it runs before it during class
     * initialization. MyApplication.getInstance2() must therefore already give a usable object the
     * first time any part of AppConstants is touched.
     */
    public static final String appVersion = String.valueOf(MyApplication.getInstance2().getVersionCode());
    /**
     * Set from a.b with the application object, right after appVersion and still before the static
     * block runs.
     */
    public static final String umengChannel = a.b(MyApplication.getInstance2());
    /**
     * Holds the fifteen strings built in the static block. The array reference is final, but the
     * array is public and its elements can still be replaced by any code that holds it.
     */
    public static final String[] configArray;
    /**
     * Chosen by resolvePrefix during class initialization and read by the constructor for every
     * prefixed field. It is not final, so assigning it later affects only objects constructed
     * afterwards, never the fields already stored in instance.
     */
    public static String prefix;
    /**
     * The shared object is created at the end of the static block. Nothing in the class stops
     * other code from creating more, and each new one repeats the whole constructor, including
     * every StringDecryptor.decrypt call in it.
     */
    public static AppConstants instance;
    /**
     * Fields named prefixed hold prefix followed by a suffix string. They are computed once in the
     * constructor and keep whatever prefix was current at that moment.
     */
    public String prefixedN;
    public String prefixedO;
    public String prefixedP;
    public String prefixedQ;
    public String prefixedR;
    public String prefixedS;
    public String prefixedT;
    public String prefixedU;
    public String prefixedV;
    public String prefixedW;
    public String prefixedX;
    public String prefixedY;
    public String prefixedZ;
    public String prefixedAa;
    public String prefixedAb;
    public String prefixedAc;
    public String prefixedAd;
    public String prefixedAe;
    public String prefixedAf;
    public String prefixedAg;
    public String prefixedAh;
    public String prefixedAi;
    public String prefixedAj;
    public String prefixedAk;
    public String prefixedAl;
    public String prefixedAm;
    public String prefixedAn;
    public String prefixedAo;
    public String prefixedAp;
    public String prefixedAq;
    public String prefixedAr;
    public String prefixedAs;
    public String prefixedAt;
    public String prefixedAu;
    public String prefixedAv;
    public String prefixedAw;
    public String prefixedAx;
    public String prefixedAy;
    public String prefixedAz;
    public String prefixedUpperAa;
    public String prefixedUpperAb;
    public String prefixedUpperAc;
    public String prefixedUpperAd;
    public String prefixedUpperAe;
    public String prefixedUpperAf;
    public String prefixedUpperAg;
    public String prefixedUpperAh;
    public String prefixedUpperAi;
    public String prefixedUpperAj;
    public String prefixedUpperAk;
    public String prefixedUpperAl;
    public String prefixedUpperAm;
    public String prefixedUpperAn;
    public String prefixedUpperAo;
    public String prefixedUpperAp;
    public String prefixedUpperAq;
    public String prefixedUpperAr;
    public String prefixedUpperAs;
    public String prefixedUpperAt;
    public String prefixedUpperAu;
    public String prefixedUpperAv;
    public String prefixedUpperAw;
    public String prefixedUpperAx;
    public String prefixedUpperAy;
    public String prefixedUpperAz;
    /**
     * None of the instance fields is read anywhere inside this class, so every read of them
     * happens elsewhere, through instance or another object.
     */
    public String prefixedBa;
    public String prefixedBb;
    public String prefixedBc;
    public String prefixedBd;
    public String prefixedBe;
    public String prefixedBf;
    public String prefixedBg;
    public String prefixedBh;
    public String prefixedBi;
    public String prefixedBj;
    public String prefixedBk;
    public String prefixedBl;
    public String prefixedBm;
    public String prefixedBn;
    public String prefixedBo;
    public String prefixedBp;
    public String prefixedBq;
    public String prefixedBr;
    public String prefixedBs;
    public String prefixedBt;
    public String prefixedBu;
    public String prefixedBv;
    public String prefixedBw;
    public String prefixedBx;
    public String prefixedBy;
    public String prefixedBz;
    public String prefixedUpperBa;
    public String prefixedUpperBb;
    public String prefixedUpperBc;
    public String prefixedUpperBd;
    public String prefixedUpperBe;
    public String prefixedUpperBf;
    public String prefixedUpperBg;
    public String prefixedUpperBh;
    public String prefixedUpperBi;
    public String prefixedUpperBj;
    public String prefixedUpperBk;
    public String prefixedUpperBl;
    public String prefixedUpperBm;
    public String prefixedUpperBn;
    public String prefixedUpperBo;
    public String prefixedUpperBp;
    public String prefixedUpperBq;
    public String prefixedUpperBr;
    public String prefixedUpperBs;
    public String prefixedUpperBt;
    public String prefixedUpperBu;
    public String prefixedUpperBv;
    public String prefixedUpperBw;
    public String prefixedUpperBx;
    public String prefixedUpperBy;
    public String prefixedUpperBz;
    public String prefixedCa;
    public String prefixedCb;
    public String prefixedCc;
    public String prefixedCd;
    public String prefixedCe;
    public String prefixedCf;
    public String prefixedCg;
    public String prefixedCh;
    public String prefixedCi;
    public String prefixedCj;
    public String prefixedCk;
    public String prefixedCl;
    public String prefixedCm;
    public String prefixedCn;
    public String prefixedCo;
    public String prefixedCp;
    public String prefixedCq;
    public String prefixedCr;
    public String prefixedCs;
    public String prefixedCt;
    public String prefixedCu;
    public String prefixedCv;
    public String prefixedCw;
    public String prefixedCx;
    public String prefixedCy;
    public String prefixedCz;
    /**
     * Adding a field to this list also needs a matching line in the constructor. A reference field
     * the constructor never assigns is left as null by the language, and code reading it would
     * then get null instead of a prefixed string.
     */
    public String prefixedUpperCa;
    public String prefixedUpperCb;
    public String prefixedUpperCc;
    public String prefixedUpperCd;
    public String prefixedUpperCe;
    public String prefixedUpperCf;
    public String prefixedUpperCg;
    public String prefixedUpperCh;
    public String prefixedUpperCi;
    public String prefixedUpperCj;
    public String prefixedUpperCk;
    public String prefixedUpperCl;
    public String prefixedUpperCm;
    public String prefixedUpperCn;
    public String prefixedUpperCo;
    public String prefixedUpperCp;
    public String prefixedUpperCq;
    public String prefixedUpperCr;
    public String prefixedUpperCs;
    public String prefixedUpperCt;
    public String prefixedUpperCu;
    public String prefixedUpperCv;
    public String prefixedUpperCw;
    public String prefixedUpperCx;
    /**
     * Unlike the fields around them, configCY through configDb are given no prefix in the
     * constructor. Their values therefore do not depend on which string resolvePrefix returned.
     */
    public String configCY;
    public String configCZ;
    public String configDa;
    public String configDb;
    /**
     * From prefixedDc on, the fields go back to the prefix-plus-suffix form used earlier in the
     * list.
     */
    public String prefixedDc;
    public String prefixedDd;
    public String prefixedDe;
    public String prefixedDf;
    public String prefixedDg;
    public String prefixedDh;
    public String prefixedDi;
    public String prefixedDj;
    public String prefixedDk;
    public String prefixedDl;
    public String prefixedDm;
    public String prefixedDn;
    public String prefixedDo;

    static {
        // These assignments run in source order, after the appVersion and umengChannel
        // initializers. An exception thrown by any of these calls would surface as a class
        // initialization error the first time AppConstants is used. Every later attempt to use the
        // class in the same run would then fail as well.
        configA10 = StringDecryptor.decrypt("");
        configB = StringDecryptor.decrypt("");
        configC = StringDecryptor.decrypt("");
        configD = StringDecryptor.decrypt("");
        configE = StringDecryptor.decrypt("");
        configF = StringDecryptor.decrypt("");
        configG = StringDecryptor.decrypt("");
        configH = StringDecryptor.decrypt("");
        configI = StringDecryptor.decrypt("");
        configJ = StringDecryptor.decrypt("");
        configK = StringDecryptor.decrypt("");
        configL = StringDecryptor.decrypt("");
        configM = StringDecryptor.decrypt("");
        configN = StringDecryptor.decrypt("");
        configO = StringDecryptor.decrypt("");
        configP = StringDecryptor.decrypt("");
        configQ = StringDecryptor.decrypt("");
        configR = StringDecryptor.decrypt("");
        configS = StringDecryptor.decrypt("");
        configT = StringDecryptor.decrypt("");
        configU = StringDecryptor.decrypt("");
        configV = StringDecryptor.decrypt("");
        configW = StringDecryptor.decrypt("");
        configX = StringDecryptor.decrypt("");
        configY = StringDecryptor.decrypt("");
        configZ = StringDecryptor.decrypt("");
        // The static block assigns fields one after another. A static field read before its
        // assignment here would still be null, which matters if a new initializer is placed above
        // this block and refers to one of these fields.
        configUpperA = StringDecryptor.decrypt("");
        configUpperB = StringDecryptor.decrypt("");
        configUpperC = StringDecryptor.decrypt("");
        configUpperH = StringDecryptor.decrypt("");
        configUpperI = StringDecryptor.decrypt("");
        configUpperJ = StringDecryptor.decrypt("");
        configUpperK = StringDecryptor.decrypt("");
        configUpperL = StringDecryptor.decrypt("");
        // The array literal evaluates its fifteen calls from left to right, so index 0 holds the
        // first result and index 14 the last. Code that reads configArray by index depends on this
        // order.
        configArray = new String[]{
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
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
        };
        // The prefix must be resolved before the next line creates the instance, because the
        // constructor reads prefix. With the two lines swapped, prefix would still be null there,
        // and string concatenation would turn it into the text null. Every prefixed field would
        // then start with "null" followed by its suffix.
        prefix = resolvePrefix();
        // Creating the instance last means it sees every static field above already set. This is
        // the only construction performed while the class loads.
        instance = new AppConstants();
    }

    /**
     * Fills the instance fields in source order, most of them as the current static prefix joined
     * to a suffix string. Because the constructor is public, it can be called again after prefix
     * has been reassigned. That builds an object whose fields use the new prefix, while instance
     * keeps the old ones.
     */
    public AppConstants() {
        // The suffix is appended with plain string concatenation and no separator. For example, a
        // prefix "ab" and a suffix "cd" give the field "abcd".
        this.prefixedN = prefix + StringDecryptor.decrypt("");
        this.prefixedO = prefix + StringDecryptor.decrypt("");
        this.prefixedP = prefix + StringDecryptor.decrypt("");
        this.prefixedQ = prefix + StringDecryptor.decrypt("");
        this.prefixedR = prefix + StringDecryptor.decrypt("");
        this.prefixedS = prefix + StringDecryptor.decrypt("");
        this.prefixedT = prefix + StringDecryptor.decrypt("");
        this.prefixedU = prefix + StringDecryptor.decrypt("");
        this.prefixedV = prefix + StringDecryptor.decrypt("");
        this.prefixedW = prefix + StringDecryptor.decrypt("");
        this.prefixedX = prefix + StringDecryptor.decrypt("");
        this.prefixedY = prefix + StringDecryptor.decrypt("");
        this.prefixedZ = prefix + StringDecryptor.decrypt("");
        this.prefixedAa = prefix + StringDecryptor.decrypt("");
        this.prefixedAb = prefix + StringDecryptor.decrypt("");
        this.prefixedAc = prefix + StringDecryptor.decrypt("");
        this.prefixedAd = prefix + StringDecryptor.decrypt("");
        this.prefixedAe = prefix + StringDecryptor.decrypt("");
        this.prefixedAf = prefix + StringDecryptor.decrypt("");
        this.prefixedAg = prefix + StringDecryptor.decrypt("");
        this.prefixedAh = prefix + StringDecryptor.decrypt("");
        this.prefixedAi = prefix + StringDecryptor.decrypt("");
        this.prefixedAj = prefix + StringDecryptor.decrypt("");
        this.prefixedAk = prefix + StringDecryptor.decrypt("");
        this.prefixedAl = prefix + StringDecryptor.decrypt("");
        this.prefixedAm = prefix + StringDecryptor.decrypt("");
        this.prefixedAn = prefix + StringDecryptor.decrypt("");
        this.prefixedAo = prefix + StringDecryptor.decrypt("");
        this.prefixedAp = prefix + StringDecryptor.decrypt("");
        this.prefixedAq = prefix + StringDecryptor.decrypt("");
        this.prefixedAr = prefix + StringDecryptor.decrypt("");
        this.prefixedAs = prefix + StringDecryptor.decrypt("");
        this.prefixedAt = prefix + StringDecryptor.decrypt("");
        this.prefixedAu = prefix + StringDecryptor.decrypt("");
        this.prefixedAv = prefix + StringDecryptor.decrypt("");
        this.prefixedAw = prefix + StringDecryptor.decrypt("");
        this.prefixedAx = prefix + StringDecryptor.decrypt("");
        this.prefixedAy = prefix + StringDecryptor.decrypt("");
        this.prefixedAz = prefix + StringDecryptor.decrypt("");
        // The UpperA group follows the same pattern. Each line makes its own
        // StringDecryptor.decrypt call rather than reusing a result computed earlier.
        this.prefixedUpperAa = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAb = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAc = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAd = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAe = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAf = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAg = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAh = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAi = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAj = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAk = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAl = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAm = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAn = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAo = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAp = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAq = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAr = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAs = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAt = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAu = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAv = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAw = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAx = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAy = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperAz = prefix + StringDecryptor.decrypt("");
        // No line in the constructor reads another instance field. Each value depends only on
        // prefix and the call on its own line.
        this.prefixedBa = prefix + StringDecryptor.decrypt("");
        this.prefixedBb = prefix + StringDecryptor.decrypt("");
        this.prefixedBc = prefix + StringDecryptor.decrypt("");
        this.prefixedBd = prefix + StringDecryptor.decrypt("");
        this.prefixedBe = prefix + StringDecryptor.decrypt("");
        this.prefixedBf = prefix + StringDecryptor.decrypt("");
        this.prefixedBg = prefix + StringDecryptor.decrypt("");
        this.prefixedBh = prefix + StringDecryptor.decrypt("");
        this.prefixedBi = prefix + StringDecryptor.decrypt("");
        this.prefixedBj = prefix + StringDecryptor.decrypt("");
        this.prefixedBk = prefix + StringDecryptor.decrypt("");
        this.prefixedBl = prefix + StringDecryptor.decrypt("");
        this.prefixedBm = prefix + StringDecryptor.decrypt("");
        this.prefixedBn = prefix + StringDecryptor.decrypt("");
        this.prefixedBo = prefix + StringDecryptor.decrypt("");
        this.prefixedBp = prefix + StringDecryptor.decrypt("");
        this.prefixedBq = prefix + StringDecryptor.decrypt("");
        this.prefixedBr = prefix + StringDecryptor.decrypt("");
        this.prefixedBs = prefix + StringDecryptor.decrypt("");
        this.prefixedBt = prefix + StringDecryptor.decrypt("");
        this.prefixedBu = prefix + StringDecryptor.decrypt("");
        this.prefixedBv = prefix + StringDecryptor.decrypt("");
        this.prefixedBw = prefix + StringDecryptor.decrypt("");
        this.prefixedBx = prefix + StringDecryptor.decrypt("");
        this.prefixedBy = prefix + StringDecryptor.decrypt("");
        this.prefixedBz = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBa = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBb = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBc = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBd = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBe = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBf = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBg = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBh = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBi = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBj = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBk = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBl = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBm = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBn = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBo = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBp = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBq = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBr = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBs = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBt = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBu = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBv = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBw = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBx = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBy = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperBz = prefix + StringDecryptor.decrypt("");
        this.prefixedCa = prefix + StringDecryptor.decrypt("");
        this.prefixedCb = prefix + StringDecryptor.decrypt("");
        this.prefixedCc = prefix + StringDecryptor.decrypt("");
        this.prefixedCd = prefix + StringDecryptor.decrypt("");
        this.prefixedCe = prefix + StringDecryptor.decrypt("");
        this.prefixedCf = prefix + StringDecryptor.decrypt("");
        this.prefixedCg = prefix + StringDecryptor.decrypt("");
        this.prefixedCh = prefix + StringDecryptor.decrypt("");
        this.prefixedCi = prefix + StringDecryptor.decrypt("");
        this.prefixedCj = prefix + StringDecryptor.decrypt("");
        this.prefixedCk = prefix + StringDecryptor.decrypt("");
        this.prefixedCl = prefix + StringDecryptor.decrypt("");
        this.prefixedCm = prefix + StringDecryptor.decrypt("");
        this.prefixedCn = prefix + StringDecryptor.decrypt("");
        this.prefixedCo = prefix + StringDecryptor.decrypt("");
        this.prefixedCp = prefix + StringDecryptor.decrypt("");
        this.prefixedCq = prefix + StringDecryptor.decrypt("");
        this.prefixedCr = prefix + StringDecryptor.decrypt("");
        this.prefixedCs = prefix + StringDecryptor.decrypt("");
        this.prefixedCt = prefix + StringDecryptor.decrypt("");
        this.prefixedCu = prefix + StringDecryptor.decrypt("");
        this.prefixedCv = prefix + StringDecryptor.decrypt("");
        this.prefixedCw = prefix + StringDecryptor.decrypt("");
        this.prefixedCx = prefix + StringDecryptor.decrypt("");
        this.prefixedCy = prefix + StringDecryptor.decrypt("");
        this.prefixedCz = prefix + StringDecryptor.decrypt("");
        // The UpperC group stops at prefixedUpperCx, with no Cy or Cz counterpart. The next
        // assignment is configCY, which takes no prefix.
        this.prefixedUpperCa = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCb = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCc = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCd = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCe = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCf = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCg = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCh = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCi = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCj = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCk = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCl = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCm = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCn = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCo = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCp = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCq = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCr = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCs = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCt = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCu = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCv = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCw = prefix + StringDecryptor.decrypt("");
        this.prefixedUpperCx = prefix + StringDecryptor.decrypt("");
        // These four lines skip the prefix, matching the declarations of configCY to configDb.
        // Their values stay the same whichever branch resolvePrefix took.
        this.configCY = StringDecryptor.decrypt("");
        this.configCZ = StringDecryptor.decrypt("");
        this.configDa = StringDecryptor.decrypt("");
        this.configDb = StringDecryptor.decrypt("");
        // The remaining fields return to prefix plus suffix, and prefixedDo is the last
        // assignment. If a call anywhere earlier throws during class loading, the constructor
        // never finishes and instance is never set.
        this.prefixedDc = prefix + StringDecryptor.decrypt("");
        this.prefixedDd = prefix + StringDecryptor.decrypt("");
        this.prefixedDe = prefix + StringDecryptor.decrypt("");
        this.prefixedDf = prefix + StringDecryptor.decrypt("");
        this.prefixedDg = prefix + StringDecryptor.decrypt("");
        this.prefixedDh = prefix + StringDecryptor.decrypt("");
        this.prefixedDi = prefix + StringDecryptor.decrypt("");
        this.prefixedDj = prefix + StringDecryptor.decrypt("");
        this.prefixedDk = prefix + StringDecryptor.decrypt("");
        this.prefixedDl = prefix + StringDecryptor.decrypt("");
        this.prefixedDm = prefix + StringDecryptor.decrypt("");
        this.prefixedDn = prefix + StringDecryptor.decrypt("");
        this.prefixedDo = prefix + StringDecryptor.decrypt("");
    }

    // Each failed group of checks falls through to its own fixed prefix
    public static String resolvePrefix() {
        // The first group of negated contains checks, joined by &&, decides between going deeper
        // and returning the value at the very end of the expression. Each deeper group makes the
        // same choice with the next value inward. The && operator stops at the first check that
        // finds a match, so the later calls in that group are never made, and a conditional
        // evaluates only the branch it picks. For example, if the first group passes and the
        // second finds a match, the result is the second-to-last value. If every group passes, the
        // value right after the last ? is returned.
        return !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                && !StringDecryptor.decrypt("")
                .contains(StringDecryptor.decrypt(""))
                ? StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("")
                : StringDecryptor.decrypt("");
    }

    /**
     * This static nested class has its own initialization, which runs when one of its fields is
     * first read rather than when AppConstants loads. That initialization starts with
     * sourcePrefix, which calls resolvePrefix, a static method of AppConstants. The call first
     * initializes AppConstants if it has not been initialized yet, including its static block and
     * instance.
     */
    public static class Defaults {
        /**
         * Set by a separate call to resolvePrefix, so it is a second run of the same checks rather
         * than a read of AppConstants.prefix. Assigning it does not change prefix or the fields of
         * instance, and assigning prefix does not change it.
         */
        public static String sourcePrefix = resolvePrefix();
        /**
         * The fallback strings are set in declaration order right after sourcePrefix, each from
         * its own StringDecryptor.decrypt call. Like sourcePrefix, they are public, not final, and
         * can be reassigned by any code.
         */
        public static String fallbackB = StringDecryptor.decrypt("");
        public static String fallbackC = StringDecryptor.decrypt("");
        public static String fallbackD = StringDecryptor.decrypt("");
        public static String fallbackE = StringDecryptor.decrypt("");
    }
}
