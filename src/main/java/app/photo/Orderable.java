package app.photo;

/** 
 * It is a marker interface for orderable objects.
 */ 
public interface Orderable extends Comparable
{
}
