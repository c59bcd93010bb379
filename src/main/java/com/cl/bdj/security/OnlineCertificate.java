package com.cl.bdj.security;

import com.cl.bdj.jar.JarAuthenication;

import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * The online certificate of a disc (CERTIFICATE/online.crt): an X.509 certificate of the content
 * owner. Its serial number is the owner id that the online CRL lists when the owner is revoked.
 */
public class OnlineCertificate
{
	private X509Certificate m_certificate = null;

	/**
	 * Parses the certificate, DER or PEM encoded.
	 * 
	 * @param data The content of online.crt.
	 * @throws CertificateException If there is no data or it is not an X.509 certificate.
	 */
	public OnlineCertificate(byte[] data) throws CertificateException
	{
		m_certificate = (null == data) ? null : JarAuthenication.byteArrayToX509Cert(data);
		if (null == m_certificate)
		{
			throw new CertificateException("no online certificate");
		}
	}

	/**
	 * Returns the public key of the content owner.
	 * 
	 * @return The public key of the certificate.
	 */
	public PublicKey getOwnerPublicKey()
	{
		return m_certificate.getPublicKey();
	}

	/**
	 * Returns the owner id: the certificate's serial number, in two's complement big-endian bytes.
	 * 
	 * @return The owner id.
	 */
	public byte[] getOwnerID()
	{
		return m_certificate.getSerialNumber().toByteArray();
	}
}
