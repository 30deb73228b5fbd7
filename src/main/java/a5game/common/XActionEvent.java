/*
 * Immutable event that carries only the object it came from.
 */
package a5game.common;

public class XActionEvent {
	private final Object source;

	public XActionEvent(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
