/*
 * Serializable pair of an id and a name, both set by its constructor.
 */
package com.drasato.cjpc.choose.model;

import java.io.Serializable;

public class ChooseItem implements Serializable {

	public String id;
    public String name;
    
    public ChooseItem(String id, String name)
    {
        this.id = id;
        this.name = name;
    }
    
}
