/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package picker.listener;

public interface ItemMarker {


}
