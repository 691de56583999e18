/* Stand-in for the Zendesk SDK's JwtAuthenticator, written for this project from its callers. */
package zendesk.chat;

public interface JwtAuthenticator {

    interface JwtCompletion {
        void onTokenLoaded(String jwt);
    }

    void getToken(JwtCompletion completion);
}
