package com.cl.bdj.security;

import com.cl.bdj.jar.JarAuthenication;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * The online signature of a disc (CERTIFICATE/online.sig): a SHA256withRSA signature, made with
 * the key of the disc root certificate, over the encoded public key of the content owner.
 */
public class OnlineSignature
{
	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	private byte[] m_signature = null;

	/**
	 * @param data The content of online.sig, the raw signature bytes.
	 * @throws SignatureException If there is no data.
	 */
	public OnlineSignature(byte[] data) throws SignatureException
	{
		if (null == data || 0 == data.length)
		{
			throw new SignatureException("no online signature");
		}
		m_signature = data;
	}

	/**
	 * Verifies the signature of the owner's public key against the disc root certificate.
	 * 
	 * @param rootCert The content of app.discroot.crt, an X.509 certificate.
	 * @param ownerKey The public key of the online certificate.
	 * @return true when the disc root key signed the owner's key.
	 * @throws GeneralSecurityException If the root certificate can not be read or the signature
	 *         can not be checked.
	 */
	public boolean verify(byte[] rootCert, PublicKey ownerKey) throws GeneralSecurityException
	{
		X509Certificate root = (null == rootCert) ? null : JarAuthenication.byteArrayToX509Cert(rootCert);
		if (null == root)
		{
			throw new CertificateException("no disc root certificate");
		}

		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(root.getPublicKey());
		signature.update(ownerKey.getEncoded());
		return signature.verify(m_signature);
	}
}
