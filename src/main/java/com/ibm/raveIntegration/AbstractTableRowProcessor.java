package com.ibm.raveIntegration;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Base for processors that read rows by required column names. The data's column order is fixed
 * once by setColumnNames, and each required name is then looked up by its position in the required
 * list.
 */
public abstract class AbstractTableRowProcessor<T> implements ITableRowProcessor<T> {

    /**
     * Provides the map of data column names to the corresponding column index. Filled in {@link #setColumnNames(String[])}.
     */
    private HashMap<String, Integer> _columnNameMap = new HashMap<>();

    /** The required column names, set by the constructor. */
    private String[] _requiredColumnNames = null;

    /** The corresponding required column indexes. */
    private int[] _requiredColumnIndexes = null;

    /** The number of data columns. */
    private int _numColumns = 0;

    /**
     * Constructs the table row processor for handling data rows with the given {@code _requiredColumnNames} required columns.
     *
     * @param requiredColumnNames
     *            the required column names
     */
    AbstractTableRowProcessor(final String[] requiredColumnNames) {
        _requiredColumnNames = requiredColumnNames;
    }

    /**
     * Abstract method called by {@link #setColumnNames(String[])} to verify that the required columns are present
     * in the data.
     */
    protected abstract void verifyColumns();

    /**
     * {@inheritDoc} Data rows must have exactly {@code _numColumns} columns.
     */
    @Override
    public abstract boolean processRow(final String[] colValues);

    /**
     * {@inheritDoc} Abstract method must be defined by subclasses to return the result of processing the data rows.
     */
    @Override
    public abstract T getResult();

    /**
     * Gets the number of columns.
     *
     * @return the number of columns
     */
    protected int getNumColumns() {
        return _numColumns;
    }

    /**
     * Get the column value from {@code colValues} at the {@code requiredValueIndex} that the subclass defined at construction.
     *
     * @param requiredValueIndex
     *            the required value index
     * @param colValues
     *            the col values
     * @return the column value
     */
    protected String getColumnValue(int requiredValueIndex, final String[] colValues) {

        // A negative index is read as 0, the first required column.
        if (requiredValueIndex < 0) {
            requiredValueIndex = 0;
        }

        final int index = getRequiredColumnIndex(requiredValueIndex);

        // The mapped position must fall inside this row.
        if ((index < 0) || (index >= colValues.length)) {
            throw new IllegalStateException("Attempting to use illegal index: " + index //$NON-NLS-1$
                    + " into column values: " + Arrays.toString(colValues)); //$NON-NLS-1$
        }

        return colValues[index];
    }

    /**
     * Gets the required column index.
     *
     * @param requiredColumnIndex
     *            the required column index
     * @return the required column index
     */
    protected int getRequiredColumnIndex(int requiredColumnIndex) {

        if (requiredColumnIndex < 0) {
            requiredColumnIndex = 0;
        }

        return _requiredColumnIndexes[requiredColumnIndex];
    }

    /**
     * Set the {@code colNames}. Can only be set once ("the first time").
     *
     * @param colNames
     *            the column names
     */
    @Override
    public void setColumnNames(final String[] colNames) {
        // Only a call that stored columns counts: after a null argument, the names can still be
        // set later.
        if (_numColumns > 0) {
            throw new IllegalArgumentException("Cannot reset the column names."); //$NON-NLS-1$
        }
        if (colNames == null) {
            return;
        }

        final int numColumns = colNames.length;

        if (numColumns < 1) {
            throw new IllegalStateException("The data must have at least one column."); //$NON-NLS-1$
        }

        _numColumns = numColumns;
        _requiredColumnIndexes = new int[_numColumns];

        // Instantiate the column indexes for this data row
        int idx = 0;
        for (final String name : colNames) {
            if ((name == null) || name.trim().isEmpty()) {
                throw new IllegalArgumentException("All column names must be specified and non-blank."); //$NON-NLS-1$
            }
            // When a name repeats, its last position is kept.
            _columnNameMap.put(name, idx++);
        }

        // Instantiate the required column indexes
        int requiredIdx = 0;
        for (final String reqName : _requiredColumnNames) {

            idx = 0;
            for (final String name : colNames) {
                // There is no break, so for a repeated name the last matching position wins.
                if (reqName.equals(name)) {
                    _requiredColumnIndexes[requiredIdx] = idx;
                }
                idx++;
            }
            requiredIdx++;
        }

        // Runs last, once all required indexes are filled.
        verifyColumns();
    }

}
