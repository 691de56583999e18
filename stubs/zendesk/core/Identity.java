/* Stand-in for the Zendesk SDK's core Identity, written for this project from its callers. */
package zendesk.core;

public interface Identity {
}
