/*
 * Makes independent copies of community item lists by writing them to an in-memory byte stream
 * with Java serialization and reading them straight back.
 */
package unnamed;

import com.app.bfb.entites.CommunityItemDataInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CommunityDataCache {

    /**
     * A deep copy (through serialization): changing the copy's items or their lists leaves the
     * originals untouched. Null gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public static List<CommunityItemDataInfo.DataBean> copyList(List<CommunityItemDataInfo.DataBean> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Wrapped in an ArrayList so the written list is itself serializable whatever list
            // type was passed in; every item and everything it holds must be Serializable too, or
            // writeObject throws NotSerializableException, an IOException, which becomes the
            // IllegalStateException below.
            out.writeObject(new ArrayList<>(list));
            // Closing flushes the object stream's buffer so the byte array read next is complete.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (List<CommunityItemDataInfo.DataBean>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot copy community items", e);
        }
    }
}
