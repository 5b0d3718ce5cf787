package br.com.galnomex.serv1.Model.Report;

import br.com.galnomex.serv1.Model.Position;

/**
 * One fix of a route report: the platform answers with positions.
 */
public class Route extends Position {
}
