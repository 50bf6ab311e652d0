/*
 * Hands each non-null result of getValue, and so of getObject, to a listener before returning it,
 * and serializes that listener after the map's own data.
 */
package com.lanrobex.sdk.word.demo.office.word.rangemap;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * A RangeMap that passes every non-null value returned by getValue to its listener.
 */
public class NotifyingRangeMap extends RangeMap {

	private Listener listener;
	
	public NotifyingRangeMap() {
	}
	
	public NotifyingRangeMap(Listener listener) {
		this.listener = listener;
	}
	

	@Override
	public Serializable getValue(int cp) {
		Serializable ret = super.getValue(cp);
		// Runs after super.getValue has returned and released the map's lock; a null listener, as
		// the no-arg constructor leaves it, turns notification off.
		if(ret != null && listener != null)
			listener.onChange(ret);
		return ret;
	}
	
	public interface Listener{
		void onChange(Object value);
	}
	
	@Override
	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException {
		super.readExternal(in);
		// Must follow super.readExternal, matching the order writeExternal uses.
		listener = (Listener) in.readObject();
	}
	
	@Override
	public void writeExternal(ObjectOutput out)
			throws IOException {
		super.writeExternal(out);
		out.writeObject(listener);
	}
	
	@Override
	public Object getObject(int cp) {
		return getValue(cp);
	}
}
