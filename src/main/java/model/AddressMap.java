/*
 * A HashMap subtype with no added behaviour; serialVersionUID pins its serialized form.
 */
package model;

import java.util.HashMap;

/**
 * The map every JSON object of an answer becomes.
 */
public class AddressMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
