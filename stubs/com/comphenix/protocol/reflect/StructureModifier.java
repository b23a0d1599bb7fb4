// Stand-in for ProtocolLib's com.comphenix.protocol.reflect.StructureModifier.
package com.comphenix.protocol.reflect;

public class StructureModifier<T> {
	/**
	 * Works on the given array instead of reflected packet fields.
	 */
	private final Object[] fields;
	public StructureModifier(Object[] fields) { this.fields = fields; }

	@SuppressWarnings("unchecked")
	public T read(int fieldIndex) {
		if (fieldIndex < 0 || fieldIndex >= fields.length) {
			throw new FieldAccessException("Field index " + fieldIndex + " is out of bounds for length " + fields.length);
		}
		return (T) fields[fieldIndex];
	}

	public StructureModifier<T> write(int fieldIndex, T value) {
		if (fieldIndex < 0 || fieldIndex >= fields.length) {
			throw new FieldAccessException("Field index " + fieldIndex + " is out of bounds for length " + fields.length);
		}
		fields[fieldIndex] = value;
		return this;
	}

	public int size() { return fields.length; }
}
