package com.ibm.raveIntegration;

/**
 * T is the type getResult returns, e.g. Diagram for the diagram model creators.
 */
public interface ITableRowProcessor<T>
{
	public void setColumnNames(String[] columnNames);
	
	/**
	 * Processes the specified row and updates/creates the underlying diagram model
	 * 
	 * @param values the column values of the row
	 * @return <code>true</code> if the row processing is completed. <code>false</code> indicates processing the
	 *         row required more than one row.
	 */
	public boolean processRow(String[] values);
	public T getResult();
}
