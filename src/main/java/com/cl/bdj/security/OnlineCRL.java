package com.cl.bdj.security;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

/**
 * The online revocation list of a disc (CERTIFICATE/online.crl): an X.509 CRL whose revoked serial
 * numbers are the ids of revoked content owners.
 */
public class OnlineCRL
{
	private X509CRL m_crl = null;

	/**
	 * Parses the revocation list, DER or PEM encoded.
	 * 
	 * @param data The content of online.crl.
	 * @throws CRLException If there is no data or it is not an X.509 CRL.
	 * @throws CertificateException If no X.509 factory is available.
	 */
	public OnlineCRL(byte[] data) throws CRLException, CertificateException
	{
		if (null == data || 0 == data.length)
		{
			throw new CRLException("no online CRL");
		}
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		m_crl = (X509CRL) factory.generateCRL(new ByteArrayInputStream(data));
	}

	/**
	 * Checks an owner id against the list.
	 * 
	 * @param ownerId The owner id, as OnlineCertificate.getOwnerID gives it.
	 * @return true when the owner is not revoked.
	 */
	public boolean verify(byte[] ownerId)
	{
		return null == m_crl.getRevokedCertificate(new BigInteger(ownerId));
	}
}
