/*
 * Keeps control blocks in insertion order and hands out ids from a rising counter; an id from
 * addControlBlock matches the list index getDatum reads only while createID is never called alone.
 */
package model;

import block.ControlBlock;

import java.util.ArrayList;

public class ControlSet {
	private int blockID = 0;
	ArrayList<ControlBlock> blockVector = new ArrayList<ControlBlock>(10);
	public int createID(){
		return blockID++;
	}
	public int addControlBlock(ControlBlock aControlBlock)	{
		int id = createID();
		blockVector.add(aControlBlock);		
		return id;
	}
	
	public int getNumberOfBlocks(){
		return blockVector.size();
	}

	public ControlBlock getDatum(int id){
		return blockVector.get(id);
	}
	
	public ArrayList<ControlBlock> getValues(){
		return blockVector;
	}

}
