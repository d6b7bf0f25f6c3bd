package iaik.security.ec.ecdsa;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.SEQUENCE;
import iaik.security.ec.errorhandling.DecodingException;

import java.math.BigInteger;

/**
 * ECDSA signatures DER format codec.
 * 
 */
final class SignatureDerCodec implements SignatureEncoding {

    private static SignatureDerCodec instance;

    @Override
    public final byte[] encode(BigInteger r, BigInteger s) {

        // The layout is SEQUENCE { INTEGER r, INTEGER s }, with r first.
        SEQUENCE result = new SEQUENCE();
        result.addComponent(new INTEGER(r));
        result.addComponent(new INTEGER(s));
        return DerCoder.encode(result);
    }

    @Override
    public final BigInteger[] decode(byte[] derSig) throws DecodingException {

        ASN1Object object;
        try {
            object = DerCoder.decode(derSig);
        } catch (CodingException ce) {
            throw new DecodingException("Error decoding ASN1 encoded signature", ce);
        }

        // The type names are checked before the casts below. Malformed input therefore raises
        // DecodingException instead of ClassCastException.
        if (!object.getAsnType().getName().equals("SEQUENCE")) {
            throw new DecodingException("Error decoding ASN1 encoded signature");
        }

        SEQUENCE sig = (SEQUENCE) object;
        // Exactly two components are required, so missing or extra fields are rejected.
        if (sig.countComponents() != 2) {
            throw new DecodingException("Error decoding ASN1 encoded signature");
        }

        if (!sig.getComponentAt(0).getAsnType().getName().equals("INTEGER")) {
            throw new DecodingException("Error decoding ASN1 encoded signature");
        }

        if (!sig.getComponentAt(1).getAsnType().getName().equals("INTEGER")) {
            throw new DecodingException("Error decoding ASN1 encoded signature");
        }

        BigInteger r;
        BigInteger s;
        try {
            r = (BigInteger) (((INTEGER) sig.getComponentAt(0)).getValue());
            s = (BigInteger) (((INTEGER) sig.getComponentAt(1)).getValue());
        } catch (NumberFormatException e) {
            throw new DecodingException("Error decoding ASN1 encoded signature");
        }

        return new BigInteger[] { r, s };
    }

    
    /**
     * Get the one and only instance of this class.
     * <p>
     * This static object method ensures, that only one instance of this class is ever created. Since the class itself
     * does not define state, this reduces overhead associated with creating and garbage collecting new instances.
     * 
     * @return The one and only instance of this class.
     */
    public static SignatureDerCodec getInstance() {
        // The instance is created on the first call and then shared.
        if (instance == null) {
            instance = new SignatureDerCodec();
        }

        return instance;
    }


    /**
     * Default constructor left private to enforce the singleton pattern.
     */
    private SignatureDerCodec() {
    }
}
