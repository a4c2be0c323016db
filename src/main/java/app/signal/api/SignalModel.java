/*
 * Marker type that adds no members to ImModel.
 */
package app.signal.api;

import com.baidu.homework.imsdk.v2.ImModel;

public interface SignalModel extends ImModel {
}
