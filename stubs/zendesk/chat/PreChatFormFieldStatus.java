/* Stand-in for the Zendesk SDK's PreChatFormFieldStatus, written for this project from its callers. */
package zendesk.chat;

public enum PreChatFormFieldStatus {
    OPTIONAL
}
