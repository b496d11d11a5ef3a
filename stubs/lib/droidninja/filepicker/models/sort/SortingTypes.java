/* Stand-in for droidninja FilePicker's SortingTypes (library not served): the document sort orders. */
package droidninja.filepicker.models.sort;

public enum SortingTypes { name, none }
