// Stand-in for the Juno JSON library's ObjectList (com.ibm.juno.core), which can't be had here:
// a JSON array as an ArrayList, with the typed getters that this project calls.
package com.ibm.juno.core;

import java.util.ArrayList;
import java.util.Iterator;

public class ObjectList extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	public ObjectMap getObjectMap(int index) {
		return (ObjectMap) get(index);
	}

	public ObjectList getObjectList(int index) {
		return (ObjectList) get(index);
	}

	public String getString(int index) {
		Object value = get(index);
		return value == null ? null : value.toString();
	}

	/** The entries, each cast to the given type as it is reached. */
	public <T> Iterable<T> elements(final Class<T> type) {
		return new Iterable<T>() {
			@Override
			public Iterator<T> iterator() {
				final Iterator<Object> entries = ObjectList.this.iterator();
				return new Iterator<T>() {
					@Override
					public boolean hasNext() {
						return entries.hasNext();
					}

					@Override
					public T next() {
						return type.cast(entries.next());
					}
				};
			}
		};
	}
}
