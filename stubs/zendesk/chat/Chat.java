/* Stand-in for the Zendesk SDK's Chat, written for this project from its callers: keeps the providers configuration and JWT identity. */
package zendesk.chat;

public final class Chat {
    public static final Chat INSTANCE = new Chat();

    private ChatProvidersConfiguration mProvidersConfiguration;
    private JwtAuthenticator mIdentity;

    private Chat() {
    }

    public void setChatProvidersConfiguration(ChatProvidersConfiguration configuration) {
        mProvidersConfiguration = configuration;
    }

    public ChatProvidersConfiguration getChatProvidersConfiguration() {
        return mProvidersConfiguration;
    }

    public void setIdentity(JwtAuthenticator authenticator) {
        mIdentity = authenticator;
    }

    public JwtAuthenticator getIdentity() {
        return mIdentity;
    }
}
