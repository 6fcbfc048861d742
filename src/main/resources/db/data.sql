-- Seed data of a working portal.
USE portal;

INSERT INTO portal_state (name, value) VALUES ('product_upgrade_required', 'Y'), ('acl_upgrade_required', 'Y');
INSERT INTO job_status (name, start_time, end_time, state, description) VALUES
  ('usage-mediation', NOW() - INTERVAL 2 HOUR, NULL, 'RUNNING', NULL),
  ('invoice-generation', NOW() - INTERVAL 1 DAY, NOW() - INTERVAL 23 HOUR, 'SUCCESS', NULL);

INSERT INTO profiles (id, name, scope, operations) VALUES
  (1, 'Root', 'GLOBAL_ADMIN', FALSE),
  (2, 'System', 'GLOBAL', FALSE),
  (3, 'Operations', 'GLOBAL', TRUE),
  (4, 'Master User', 'TENANT', FALSE),
  (5, 'User', 'TENANT', FALSE);
INSERT INTO profile_authorities (profile_id, authority) VALUES
  (1, 'ROLE_ROOT'), (1, 'ROLE_ACCOUNT_CRUD'), (1, 'ROLE_PRODUCT_CRUD'), (1, 'ROLE_FINANCE_CRUD'),
  (2, 'ROLE_ROOT'),
  (3, 'ROLE_ACCOUNT_CRUD'), (3, 'ROLE_TICKET_MANAGEMENT'),
  (4, 'ROLE_USER'), (4, 'ROLE_ACCOUNT_ADMIN'), (4, 'ROLE_ACCOUNT_BILLING_ADMIN'),
  (5, 'ROLE_USER');

INSERT INTO channels (id, uuid, code, name, fqdn_prefix, is_default, removed, css, logo, favicon, default_locale,
    unpublished_css, unpublished_logo, unpublished_favicon, unpublished_default_locale) VALUES
  (1, 'c0000000-0000-0000-0000-000000000001', 'default', 'Galvedex Direct', NULL, TRUE, FALSE,
    NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
  (2, 'c0000000-0000-0000-0000-000000000002', 'acme', 'Acme Cloud', 'acme', FALSE, FALSE,
    'acme.css', 'acme-logo.png', 'acme.ico', 'fr_FR', 'acme-preview.css', 'acme-preview-logo.png', 'acme-preview.ico', 'fr_FR'),
  (3, 'c0000000-0000-0000-0000-000000000003', 'retired', 'Retired Channel', 'retired', FALSE, TRUE,
    'retired.css', NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO channel_settings (channel_id, name, value) VALUES
  (2, 'com_citrix_cpbm_portal_addressbook_helpDeskEmail', 'help@acme.localhost'),
  (2, 'com_citrix_cpbm_portal_settings_helpdesk_phone', '+33-1-5550-0100'),
  (2, 'com_citrix_cpbm_portal_marketing_support_url', 'http://acme.localhost/support'),
  (2, 'com_citrix_cpbm_portal_marketing_home_url', 'http://acme.localhost'),
  (2, 'com_citrix_cpbm_accountManagement_onboarding_country_whitelist', 'FR,DE'),
  (2, 'com_citrix_cpbm_accountManagement_onboarding_emailDomain_blacklist', 'spam.example');

INSERT INTO tenants (id, uuid, param, account_id, name, state, currency_code, channel_id, owner_id) VALUES
  (1, 't0000000-0000-0000-0000-000000000001', 'tp-galvedex', '00000000', 'Galvedex', 'ACTIVE', 'USD', NULL, 1),
  (2, 't0000000-0000-0000-0000-000000000002', 'tp-northwind', '10000001', 'Northwind Traders', 'ACTIVE', 'USD', 1, 4),
  (3, 't0000000-0000-0000-0000-000000000003', 'tp-acme-corp', '10000002', 'Acme Corp', 'ACTIVE', 'EUR', 2, 5),
  (4, 't0000000-0000-0000-0000-000000000004', 'tp-suspended', '10000003', 'Suspended Inc', 'SUSPENDED', 'USD', 1, 6);
INSERT INTO tenant_changes (tenant_id, cause, created_at) VALUES
  (4, 'ADMIN_ACTION', NOW() - INTERVAL 30 DAY),
  (4, 'PAYMENT_FAILURE', NOW() - INTERVAL 2 DAY);

INSERT INTO users (id, username, password, param, profile_id, tenant_id, enabled, locked, time_zone, accepted_cookies,
    api_key, secret_key, country_code, phone) VALUES
  (1, 'root', '$2a$10$.AHf65f0ZcA8cbsRjxmR3exgSy2qe8eAEgPPc7c20Ytsx5H1mUgJ2', 'up-root', 1, 1, TRUE, FALSE, 'UTC', TRUE, NULL, NULL, 'US', '5550100'),
  (2, 'portal', NULL, 'up-portal', 2, 1, TRUE, FALSE, 'UTC', TRUE, 'portal-api-key', 'portal-secret-key', NULL, NULL),
  (3, 'ops', '$2a$10$gQ10FaH4R1BpW2gglrcuv.x8z1AomSDWrGSh1LzHSkI9PbnlI0RMm', 'up-ops', 3, 1, TRUE, FALSE, 'UTC', TRUE, NULL, NULL, 'US', '5550101'),
  (4, 'alice', '$2a$10$fIEXWPP3N0dQGk/pnTEPK.9xwiTmouBuBgEOA44mumjQcabhIfi6.', 'up-alice', 4, 2, TRUE, FALSE, 'America/New_York', FALSE, NULL, NULL, 'US', '5550102'),
  (5, 'bob', '$2a$10$an8xnW.av07LYO0jwFYI3.F96fh3yLks5pRDj1eyVkxPrRc2mJRCe', 'up-bob', 4, 3, TRUE, FALSE, 'Europe/Paris', TRUE, NULL, NULL, 'FR', '5550103'),
  (6, 'carol', '$2a$10$lwcp0CFnUka3s5FBoR628.oRaz7XzQELukq08F93zSzR4BLbar1Hq', 'up-carol', 4, 4, TRUE, FALSE, 'UTC', TRUE, NULL, NULL, 'US', '5550104'),
  (7, 'dave', '$2a$10$GljgJwnd2Tsuoi7ot4SnS.6RGEZ3OMpEACzor1oOTpUFHROtc4VJG', 'up-dave', 5, 2, TRUE, TRUE, 'UTC', TRUE, NULL, NULL, 'US', '5550105');

INSERT INTO countries (code2, name) VALUES
  ('US', 'United States'), ('IN', 'India'), ('FR', 'France'), ('DE', 'Germany'), ('GB', 'United Kingdom'), ('CN', 'China');

INSERT INTO events (user_id, created_at, message, message_args, source, scope, category, severity, alert) VALUES
  (4, NOW(), 'invoice.ready', 'INV-1001', 'PORTAL', 'USER', 'BILLING', 'INFORMATION', FALSE),
  (4, NOW(), 'service.activated', 'Compute', 'CLOUD', 'TENANT', 'ACCOUNT', 'INFORMATION', FALSE),
  (4, NOW() - INTERVAL 3 DAY, 'payment.received', '100.00', 'PORTAL', 'USER', 'BILLING', 'INFORMATION', FALSE),
  (6, NOW(), 'account.suspended', 'Suspended Inc', 'PORTAL', 'TENANT', 'ACCOUNT', 'CRITICAL', TRUE);
