/*
 * Holds shared string constants, each built from a byte array when the class is first loaded and
 * exposed as a public static final field for other classes to read.
 */
package unnamed;

public class AdConstants2 {

    /**
     * Each value is decoded with the platform default charset by the String(byte[]) constructor,
     * so it is fixed once the class initializes.
     */
    public static final String NOT_ALLOWED_MESSAGE = new String(new byte[]{78, 111, 116, 32, 97, 108, 108, 111, 119, 101, 100, 33});

    public static final String HASH_ALGORITHM = new String(new byte[]{77, 68, 53});

    public static final String DATA_KEY = new String(new byte[]{100});

    public static final String AD_TYPE_KEY = new String(new byte[]{97, 95, 108, 100});

    public static final String DSP_KEY = new String(new byte[]{95, 100, 115, 112, 111});

    public static final String FIELD_PREFIX = new String(new byte[]{102});

    public static final String DATE_SUFFIX = new String(new byte[]{102, 97, 116, 101});

    public static final String SEPARATOR = new String(new byte[]{110});

}
