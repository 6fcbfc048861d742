/*
 * Stand-in for the reCAPTCHA verify server, a service of another maker that the portal's machines cannot
 * reach: the reCaptcha bean posts its checks here instead. It answers as the verify server does, from the
 * posted response alone: a non-empty response passes, an empty one fails with incorrect-captcha-sol.
 */
package recaptcha;

import net.tanesha.recaptcha.http.HttpLoader;

public class VerifyServerHttpLoader implements HttpLoader {

    public String httpPost(String url, String parameters) {
        for (String parameter : parameters.split("&")) {
            if (parameter.startsWith("response=") && parameter.length() > "response=".length()) {
                return "true";
            }
        }
        return "false\nincorrect-captcha-sol";
    }

    public String httpGet(String url) {
        throw new UnsupportedOperationException("the verify server only answers posted checks");
    }
}
