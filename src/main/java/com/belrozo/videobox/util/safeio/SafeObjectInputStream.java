/*
 * An ObjectInputStream that resolves only a fixed set of class names during deserialization and
 * throws ClassNotFoundException for any other. Names are compared exactly, so a subclass of a
 * listed type is rejected unless it is listed itself.
 */
package com.belrozo.videobox.util.safeio;

import com.belrozo.nydus.VideoCapCapability;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.view.bookmark.BookmarkItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;

public final class SafeObjectInputStream extends ObjectInputStream {
  public SafeObjectInputStream(InputStream in) throws IOException {
    super(in);
  }

  protected SafeObjectInputStream() throws IOException, SecurityException {
    super();
  }

  // Only classes on this whitelist may be deserialized.
  @Override
  protected final Class<?> resolveClass(ObjectStreamClass desc)
      throws IOException, ClassNotFoundException {
    final String deserClassName = desc.getName();
    // Each check compares the stream descriptor's name as a string before any class is loaded;
    // array types match by their JVM names, such as the String array's bracketed form.
    if (deserClassName.equals(ArrayList.class.getName())
        || deserClassName.equals(HashMap.class.getName())
        || deserClassName.equals(Number.class.getName())
        || deserClassName.equals(Integer.class.getName())
        || deserClassName.equals(BookmarkItem.class.getName())
        || deserClassName.equals(VideoCapCapability.class.getName())
        || deserClassName.equals(GroupAction.class.getName())
        || deserClassName.equals(String[].class.getName())
        || deserClassName.equals(VideoCapCapability[].class.getName())) {
      // The default lookup loads the class only after its name has matched.
      return super.resolveClass(desc);
    } else {
      throw new ClassNotFoundException(
          "Unsupported trust Class: "
              + desc.getName()
              + "Please use trust class");
    }
  }
}
