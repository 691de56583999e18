/* Stand-in for the Zendesk SDK's messaging Engine, written for this project from its callers. */
package zendesk.messaging;

public interface Engine {
}
