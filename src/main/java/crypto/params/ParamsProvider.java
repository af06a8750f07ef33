/*
 * Supplies a Bouncy Castle KyberParameterSpec to callers needing Kyber parameters.
 */
package crypto.params;

import org.bouncycastle.pqc.jcajce.spec.KyberParameterSpec;

public interface ParamsProvider
{
    KyberParameterSpec getParams();
}
