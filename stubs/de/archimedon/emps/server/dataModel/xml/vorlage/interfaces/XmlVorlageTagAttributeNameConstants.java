/*
 * Ersatz (stubs/) für ein Konstanten-Interface der Basisbibliothek, die hier nicht zu haben ist.
 * Der Parser implementiert es nur und verwendet keine seiner Konstanten, daher ist es leer.
 */
package de.archimedon.emps.server.dataModel.xml.vorlage.interfaces;

public interface XmlVorlageTagAttributeNameConstants {
}
